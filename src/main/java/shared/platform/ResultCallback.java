/*
 * Has a single method, so lambdas and method references such as results::add fit.
 */
package shared.platform;

/**
 * Answer of a platform call that may succeed or not, such as showing an ad.
 */
public interface ResultCallback {
	void onResult(boolean success);
}
