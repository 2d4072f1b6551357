// Stands in for the Baidu Mobads SDK's RequestParameters (feed request options; none change the stand-in's ads).
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
