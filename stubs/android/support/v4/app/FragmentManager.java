// Stand-in for the support library's FragmentManager, which CarFabricBox2D only names as a return type.
package android.support.v4.app;

/**
 * Empty here, unlike the support library's class, which declares its transaction methods.
 */
public abstract class FragmentManager
{
}
