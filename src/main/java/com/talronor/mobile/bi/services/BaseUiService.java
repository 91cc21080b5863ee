/*
 * Abstract layer over BaseService that only forwards the Android context; ToastsService builds on
 * it.
 */
package com.talronor.mobile.bi.services;

import android.content.Context;

import com.talronor.mobile.bi.core.services.BaseService;

public abstract class BaseUiService extends BaseService {

    public BaseUiService(Context context) {
        super(context);
    }

}
