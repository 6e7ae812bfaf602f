// Stand-in for android.arch.lifecycle:livedata-core 1.1.1's Observer (not served), as the support 28.0.0 jars call it.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
