/*
 * Callback pair: one delivers two strings and a tag, the other the tag alone.
 */
package info.androidx.ladycalenf;

public interface DialogCalcImple {
	public void execCalc(String retCalc, String retTime, int intRet);
	public void backCalc(int intRet);
}
