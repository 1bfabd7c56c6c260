package com.draleren.expressnews.more;

import com.CalleTo.Common.UrlDef;

/** Told which server environment row of the debug menu was tapped. */
public interface EnvModeClickListener {
    void onEnvModeClickListener(UrlDef.AppEnvMode mode);
}
