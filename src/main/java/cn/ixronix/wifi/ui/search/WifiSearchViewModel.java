/*
 * Holds one LiveData string, set to fixed text at construction, and exposes it read-only through
 * getText.
 */
package cn.ixronix.wifi.ui.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class WifiSearchViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public WifiSearchViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
