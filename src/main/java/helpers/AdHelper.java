package helpers;

/**
 * Stand-in for the ad side of leaving the app: the ad services are not rebuilt here and show
 * nothing. Screens call beforeLeavingApp just before they open another app (dialer, maps, mail,
 * share), so that returning from it counts as a planned return and not as a fresh app start.
 */
public class AdHelper {
    public static boolean ignoreNextAppStart;

    public static void beforeLeavingApp() {
        ignoreNextAppStart = true;
    }
}
