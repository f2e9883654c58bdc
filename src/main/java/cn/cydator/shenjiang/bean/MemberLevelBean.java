/*
 * Holds a level rule section and a web URL string. The rule section has four RuleBean slots of one
 * shape, a string value plus a completion flag, so code can treat them uniformly.
 */
package cn.cydator.shenjiang.bean;

public class MemberLevelBean {

    private LevelRuleBean level_rule;
    private String web_url;

    public LevelRuleBean getLevel_rule() {
        return level_rule;
    }

    public String getWeb_url() {
        return web_url;
    }

    public static class LevelRuleBean {

        private RuleBean userinfo;
        private RuleBean order;
        private RuleBean invitefriend;
        private RuleBean sign;

        public RuleBean getUserinfo() {
            return userinfo;
        }

        public RuleBean getOrder() {
            return order;
        }

        public RuleBean getInvitefriend() {
            return invitefriend;
        }

        public RuleBean getSign() {
            return sign;
        }

        public static class RuleBean {

            private String value;
            private boolean is_finished;

            public String getValue() {
                return value;
            }

            /**
             * Named by adding the boolean is prefix to the field is_finished; returns false when
             * unset.
             */
            public boolean isIs_finished() {
                return is_finished;
            }
        }
    }
}
