// Stand-in for the mobile ads initialization callback.
package initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
