/*
 * Translates shared event codes and parameter arrays into one SDK's names and Bundle.
 */
package com.mb.library.sdk;

import android.os.Bundle;
import androidx.collection.SparseArrayCompat;

interface IParamConverter {
    String convertEventType2Name(int eventType);
    Bundle convertSpareArray2Bundle(SparseArrayCompat<String> params);
}
