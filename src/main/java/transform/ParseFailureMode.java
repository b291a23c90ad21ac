/*
 * Names the two parse-failure choices: ABORT_TRANSACTION and SKIP_ELEMENT.
 */
package transform;

public enum ParseFailureMode
{
    ABORT_TRANSACTION, 
    SKIP_ELEMENT;
}
