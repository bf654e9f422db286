/*
 * Application subclass that gives each context a Glide RequestManager. It reports a production
 * build as the negation of ResourceHelper.c applied to the is_developing boolean resource.
 */
package com.zalviren.socio.core;

import android.content.Context;

import com.zalviren.carbon.core.CarbonApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.drarerex.frame.provider.helper.ResourceHelper;

import events.socio.app667.R;

public class SocioApp extends CarbonApp {

    @Override
    protected RequestManager createRequestManager(Context context) {
        return Glide.with(context);
    }

    @Override
    public boolean isProductionBuild() {
        return !ResourceHelper.c(R.bool.is_developing);
    }
}
