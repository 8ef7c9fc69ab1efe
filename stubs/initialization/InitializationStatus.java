// Stand-in for the mobile ads InitializationStatus: carries nothing.
package initialization;

public interface InitializationStatus {
}
