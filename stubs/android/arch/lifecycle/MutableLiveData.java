// Stand-in for android.arch.lifecycle:livedata-core 1.1.1's MutableLiveData (not served): LiveData whose
// setValue and postValue are public, as the support 28.0.0 jars call them.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
