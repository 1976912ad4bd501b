/*
 * Implemented by whatever object DialogMark casts its parent dialog or context to, in order to
 * receive a tapped mark.
 */
package info.androidx.ladycalenf;

public interface DialogMarkImple {
	public void execMark(int position, int id, int intRet);
}
