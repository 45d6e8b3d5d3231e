/*
 * Exposes package-private challenger fields through IChallenger, turning int codes into booleans
 * and folding the hasAnswer and hasInvite flags into one status code. setChallengeStatus only ever
 * sets flags to true, so the status it reports can rise but never drop back.
 */
package com.alredor.lispon.datasource.model.challenge;

public class ChallengerInfo implements IChallenger {
    int category;
    int isActive;

    String portrait;
    long id;
    String userNick;
    String introduction;

    int payme;
    int paymeCoin;

    String myvoice;
    int fansNum;
    int dynamicsNum;

    int vaqaId;

    boolean hasInvite;
    boolean hasAnswer;

    @Override
    public String getNickname() {
        return userNick;
    }

    @Override
    public String getPortrait() {
        return portrait;
    }

    @Override
    public boolean isActive() {
        // Only a value of exactly 1 counts as active; 0, 2 or anything else reads as inactive.
        return isActive == 1;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getPrice() {
        return payme;
    }

    @Override
    public int getPriceFree() {
        return paymeCoin;
    }

    @Override
    public boolean isQUser() {
        // True only when category is exactly 1.
        return category == 1;
    }

    @Override
    public String getSampleVoice() {
        return myvoice;
    }

    @Override
    public int getFansNum() {
        return fansNum;
    }

    @Override
    public int getDynamicsNum() {
        return dynamicsNum;
    }

    @Override
    public String getIntroduction() {
        return introduction;
    }

    @Override
    public String getRemark() {
        // Always returns an empty string, never null.
        return "";
    }

    @Override
    public int getChallengeStatus() {
        // hasAnswer wins: with both flags true the result is ANSWERED (2), with only hasInvite it
        // is INVITED (1), with neither UN_INVITE (0).
        return hasAnswer?ANSWERED:hasInvite?INVITED:UN_INVITE;
    }

    @Override
    public int getChallengeAnswerId() {
        return vaqaId;
    }

    @Override
    public void setChallengeStatus(int status) {
        // UN_INVITE or an unknown code changes nothing, and ANSWERED leaves hasInvite as it was.
        if(status == ANSWERED){
            hasAnswer = true;
        }
        if(INVITED == status){
            hasInvite = true;
        }
    }
}
