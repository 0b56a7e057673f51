/*
 * Stand-in for the PremiumHelper SDK's Result (part of an ads and purchases service, not rebuilt
 * here): the outcome of a step; Success holds its value.
 */
package result;

public abstract class Result<T> {

    public static final class Success<T> extends Result<T> {
        private final T value;

        public Success(T value) {
            this.value = value;
        }
    }
}
