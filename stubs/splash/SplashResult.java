/*
 * Stand-in for the PremiumHelper SDK's SplashResult (part of an ads and purchases service, not
 * rebuilt here): the outcome of the splash, which carries nothing here.
 */
package splash;

public class SplashResult {
}
