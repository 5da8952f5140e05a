/*
 * Stand-in for the device signature SDK (which cannot be had here): where a signature goes in the
 * template, by keyword, by coordinates, or by a server-side config id. Only whether the rule can be
 * placed is checked (a keyword must occur in the template text); no placement is computed.
 */
package cn.org.bjca.anysign.android.R2.api;

public class SignRule {

    public enum SignRuleType {
        TYPE_KEY_WORD, TYPE_XYZ, TYPE_USE_SERVER_SIDE_CONFIG
    }

    public static class KWRule {

        public enum SigAlignMethod {
            to_right_of_keyword, overlap
        }

        final String keyword;

        /** Offset and page are not used by the stand-in. */
        public KWRule(String keyword, SigAlignMethod align, int offset, int page) {
            this.keyword = keyword;
        }
    }

    public static class XYZRule {
        /** The box, page and unit are not used by the stand-in. */
        public XYZRule(float left, float top, float right, float bottom, int page, String unit) {
        }
    }

    private final SignRuleType type;
    private KWRule kwRule;
    private XYZRule xyzRule;
    private String serverConfigId;

    private SignRule(SignRuleType type) {
        this.type = type;
    }

    public static SignRule getInstance(SignRuleType type) {
        return new SignRule(type);
    }

    public void setKWRule(KWRule rule) {
        this.kwRule = rule;
    }

    public void setXYZRule(XYZRule rule) {
        this.xyzRule = rule;
    }

    public void setServerConfigRule(String configId) {
        this.serverConfigId = configId;
    }

    /** Whether this rule, of its type, is set and can be placed in the given template text. */
    boolean placeableIn(String templateText) {
        switch (type) {
            case TYPE_KEY_WORD:
                return kwRule != null && kwRule.keyword != null && !kwRule.keyword.isEmpty()
                        && templateText != null && templateText.contains(kwRule.keyword);
            case TYPE_XYZ:
                return xyzRule != null;
            default:
                return serverConfigId != null && !serverConfigId.isEmpty();
        }
    }
}
