// Stand-in for the data binding compiler's generated android.databinding.DataBindingComponent (no binding adapters here).
package android.databinding;

public interface DataBindingComponent {
}
