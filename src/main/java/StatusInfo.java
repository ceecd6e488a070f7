/**
 * Holds a result code, -2 until set, and an optional message.
 */
public final class StatusInfo {
	public int code = -2;
	public String message = null;

	public final int getCode() {
		return code;
	}
}
