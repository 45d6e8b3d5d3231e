/*
 * Request body carrying a list of tags and a qaId.
 */
package com.alredor.lispon.datasource.model.body;

import java.io.Serializable;
import java.util.List;

public class TagsBody implements Serializable {
   public List<String> tags;
   public int qaId;

    public TagsBody(List<String> tags, int qaId) {
        this.tags = tags;
        this.qaId = qaId;
    }

    /**
     * Leaves qaId at its default 0, which looks the same as passing a qaId of 0 to the other
     * constructor.
     */
    public TagsBody(List<String> tags) {
        this.tags = tags;
    }
}
