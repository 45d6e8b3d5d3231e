package com.alredor.lispon.datasource.model.challenge;

import com.alredor.lispon.datasource.remote.LspResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The topic search screens read what the server sends through IChallengeSearchInfo; the publish
 * screen adds its own entry for the typed keyword.
 */
public class ChallengeSearchInfoTest {

    @Test
    public void predictedTopicsParseIntoTheSearchView() {
        String body = "{\"errno\":0,\"data\":[{\"id\":7,\"title\":\"Rainy night\",\"voiceCount\":12},"
                + "{\"id\":9,\"title\":\"Rain\",\"voiceCount\":0}]}";
        LspResponse<List<ChallengeSearchInfo>> response = new Gson().fromJson(body,
                new TypeToken<LspResponse<List<ChallengeSearchInfo>>>() {
                }.getType());

        assertTrue(response.isSuccess());
        IChallengeSearchInfo first = response.data.get(0);
        assertEquals(7, first.getId());
        assertEquals("Rainy night", first.getTitle());
        assertEquals(12, first.getVoiceCount());
        assertEquals(2, response.data.size());
    }

    @Test
    public void moreChallengesPageParsesWithItsMoreFlag() {
        String body = "{\"hasMore\":true,\"list\":[{\"id\":3,\"title\":\"Morning\",\"voiceCount\":4}]}";
        ChallengeSearchResult result = new Gson().fromJson(body, ChallengeSearchResult.class);

        assertTrue(result.hasMore);
        assertEquals("Morning", result.list.get(0).getTitle());
        assertEquals(4, result.list.get(0).getVoiceCount());
    }

    @Test
    public void keywordEntryCarriesOnlyItsTitle() {
        ChallengeSearchInfo keyword = new ChallengeSearchInfo();
        keyword.setTitle("new topic");

        assertEquals("new topic", keyword.getTitle());
        assertEquals(0, keyword.getId());
        assertFalse(keyword.getVoiceCount() > 0);
    }
}
