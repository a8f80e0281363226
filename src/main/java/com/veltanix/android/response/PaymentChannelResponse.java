/*
 * The Gson mapping for the payment-channel list under tiketux.result. Each channel has a name, a
 * code, a group, an image address, its terms and an admin fee, plus a string giving the fee's
 * type. The envelope has no status field here, so the result list is null when the backend leaves
 * it out. A channel without admin_fee keeps 0.0.
 */
package com.veltanix.android.response;

import java.util.List;

/**
 * Payment channels as the backend sends them.
 */
public class PaymentChannelResponse {
    private TiketuxBean tiketux;

    public TiketuxBean getTiketux() {
        return tiketux;
    }

    public static class TiketuxBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String name;
            private String code;
            private String group;
            private String image_v2;
            private String terms;
            private String type_admin_fee;
            private double admin_fee;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getGroup() {
                return group;
            }

            public String getImage_v2() {
                return image_v2;
            }

            public String getTerms() {
                return terms;
            }

            public String getType_admin_fee() {
                return type_admin_fee;
            }

            public double getAdmin_fee() {
                return admin_fee;
            }
        }
    }
}
