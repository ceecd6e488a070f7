/**
 * Holds one string value alongside fixed code and type strings and an empty description; the
 * constructor stores the value and logs any exception.
 */
public final class ItemInfo {
    private String value;

    public ItemInfo(String value) {
        try {
            this.value = value;
        } catch (Exception exception) {
            Utils.logException(exception);
        }

    }

    public final String getCode() {
        return "SGP00901";
    }

    public final String getType() {
        return "Handinfo";
    }

    public final String getValue() {
        return this.value;
    }

    public final String getDescription() {
        return "";
    }
}
