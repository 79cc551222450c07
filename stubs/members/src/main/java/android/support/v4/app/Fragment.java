// Stand-in for the support library's android.support.v4.app.Fragment (support-fragment 28, whose resources aapt
// can't compile beside androidx's): AndPermission 2.0.0-rc12 has an overload with(android.support.v4.app.Fragment),
// and javac must see the type to pick with(Activity) for an androidx activity. Nothing calls it at run time.
package android.support.v4.app;

public class Fragment {
}
