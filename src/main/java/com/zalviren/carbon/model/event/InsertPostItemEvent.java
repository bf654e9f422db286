/*
 * Wraps a newly inserted Post; each construction immediately tells the app manager through
 * notifyPostInserted.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Post;

public class InsertPostItemEvent extends BaseUpdateEvent<Post> {
    public InsertPostItemEvent(Post model) {
        super(model);

        CarbonApp.getInstance().getAppManager().notifyPostInserted();
    }
}
