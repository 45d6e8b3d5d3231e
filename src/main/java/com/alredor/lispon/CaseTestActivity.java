/*
 * Test screen with one button per scenario: several library dialogs, connecting or disconnecting
 * the player service, and an in-app billing inventory query. onCreate attaches this activity as
 * the click listener to each id in buttonIds, and onClick dispatches on the clicked view's id. The
 * billing branch nests two asynchronous callbacks: setup must succeed before the inventory query
 * runs.
 */
package com.alredor.lispon;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alredor.library.utils.Logger;
import com.alredor.library.widget.dialog.DialogIcons;
import com.alredor.library.widget.dialog.MessageDialog;
import com.alredor.library.widget.dialog.PromptDialog;
import com.alredor.lispon.error.BillingHelper;
import com.alredor.lispon.error.BillingResult;
import com.alredor.lispon.error.Inventory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BaseActivity;
import com.voice.live.lispon.R;

public class CaseTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only ids that have a case in onClick do anything; a click on any other id here falls through
     * the switch without effect.
     */
    private static final int[] buttonIds = {
            R.id.btn_loading_dialog,
            R.id.btn_prompt_dialog,
            R.id.btn_image_dialog,
            R.id.btn_text_dialog,
            R.id.btn_text_and_image_dialog,
            R.id.btn_music_player,
            R.id.btn_open_service,
            R.id.btn_close_service,
            R.id.btn_service_player,
            R.id.btn_open_player_ui,
            R.id.btn_query_intenvor
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_test);

        // Every id must exist in activity_case_test, because findViewById is used without a null
        // check.
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_prompt_dialog:
                PromptDialog promptDialog = new PromptDialog(this);
                // The single button's listener dismisses the dialog, and setCancelable(true) also
                // allows it to be closed without pressing the button.
                promptDialog
                        .setType(3)
                        .setCancelable(true)
                        .setTitle(getString(R.string.success))
                        .setMessage(getString(R.string.text_data))
                        .setButton(getString(R.string.ok), new PromptDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(PromptDialog promptDialog) {
                                promptDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.btn_image_dialog:
                // Shows the title, icons and sample image together; the result of each button is
                // shown as a toast.
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setTitle(getString(R.string.operation));
                messageDialog.setCancelable(true);
                messageDialog.setIcon(DialogIcons.getIcon(context));
                messageDialog.setExtraIcon(DialogIcons.getExtraIcon(context));
                messageDialog.setImage(getResources().getDrawable(R.drawable.sample_img));

                // The positive listener only shows getLeftResult and leaves the dialog open,
                // whereas the negative listener shows getRightResult and then dismisses.
                messageDialog.setPositiveButton(getString(R.string.delete), new MessageDialog.ConfirmListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog) {
                        Toast.makeText(context, messageDialog.getLeftResult().toString(), Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton(getString(R.string.cancel), new MessageDialog.CancelListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog) {
                        Toast.makeText(context, messageDialog.getRightResult().toString(), Toast.LENGTH_SHORT).show();
                        messageDialog.dismiss();
                    }
                }).show();
                break;
            case R.id.btn_text_dialog:
                // Text-only variant with a single positive button; its listener shows a toast
                // without dismissing, so the dialog closes only by being cancelled.
                MessageDialog textDialog = new MessageDialog(this);
                textDialog.setButtonColor("#8ECB54");
                textDialog.setCancelable(true);
                textDialog.setTitle(getString(R.string.operation));
                textDialog.setContent(getString(R.string.content_text));
                textDialog.setPositiveButton(getString(R.string.text_iknow), new MessageDialog.ConfirmListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog) {
                        Toast.makeText(context, messageDialog.getLeftResult().toString(), Toast.LENGTH_SHORT).show();
                    }
                }).show();
                break;
            case R.id.btn_text_and_image_dialog:
                // Same two-button behaviour as the image dialog, with content text added and no
                // icons.
                MessageDialog imageAndTextDialog = new MessageDialog(this);
                imageAndTextDialog.setTitle(getString(R.string.operation));
                imageAndTextDialog.setCancelable(true);
                imageAndTextDialog.setContent(getString(R.string.content_text));
                imageAndTextDialog.setImage(getResources().getDrawable(R.drawable.sample_img));

                imageAndTextDialog.setPositiveButton(getString(R.string.delete), new MessageDialog.ConfirmListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog) {
                        Toast.makeText(context, messageDialog.getLeftResult().toString(), Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton(getString(R.string.cancel), new MessageDialog.CancelListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog) {
                        Toast.makeText(context, messageDialog.getRightResult().toString(), Toast.LENGTH_SHORT).show();
                        messageDialog.dismiss();
                    }
                }).show();
                break;

            case R.id.btn_open_service:
                // LisponApp already calls connect during startup, so this button and the close
                // button exercise reconnecting and disconnecting the same PlayerManager singleton.
                PlayerManager.getInstance().connect();

                break;

            case R.id.btn_close_service: {
                PlayerManager.getInstance().disconnect();

                break;
            }
            case R.id.btn_query_intenvor: {
                // A new helper is built on each click and is captured by the setup listener so
                // that the inventory query can run on it after setup finishes.
                final BillingHelper helper = new BillingHelper(this, "");
                helper.startSetup(new BillingHelper.BillingSetupListener() {
                    @Override
                    public void onSetupFinished(BillingResult result) {
                        Log.d("CaseTestActivity", "Setup finished.");
                        // On a failed setup the query is never attempted; the result is logged and
                        // the callback ends.
                        if (!result.isSuccess()) {
                            Logger.debug("CaseTestActivity", "Problem setting up in-app billing: " + result);
                            return;
                        }

                        if (null != helper) {
                            Log.d("CaseTestActivity", "Setup successful. Querying inventory.");
                            try {
                                // queryInventory reports its outcome through the listener; a
                                // BillingException thrown here is logged as another asynchronous
                                // operation being in progress.
                                helper.queryInventory(new BillingHelper.OwnedPurchasesListener() {
                                    @Override
                                    public void onQueryOwnedFinished(BillingResult result, Inventory inv) {
                                        // Only the result message is logged; the Inventory object
                                        // is not read.
                                        Logger.debug("CaseTestActivity", "get the result of %s", result.getMessage());
                                    }
                                });
                            } catch (BillingHelper.BillingException e) {
                                Logger.debug("CaseTestActivity", "Error querying inventory. Another async operation in progress.");
                            }
                        }
                    }
                });
            }
        }
    }
}
