/*
 * Listener for the three outcomes of one ad request: ad, empty ad, failure.
 */
package jp.norlalor;

public interface AdCallback {
	abstract public void didReceiveAd();
	abstract public void didReceiveEmptyAd();
	abstract public void didFailToReceiveAdWithError();
}
