// Stand-in for android.arch.lifecycle:viewmodel 1.1.1's ViewModel (not served), as the support 28.0.0 jars call it.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
