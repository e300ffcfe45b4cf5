/*
 * Carries an integer status code with the message, and optionally the cause, of a stopped download
 * request. Static helpers turn an HTTP response, the network state or a raw status into such a
 * code.
 */
package com.vivo.ic.dm;

public class StopRequestException extends Exception {
        private static final long serialVersionUID = -538399264924068849L;

        private final int statusCode;

        public StopRequestException(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }

        /**
         * Never returns normally: 4xx and 5xx keep the HTTP code, 3xx becomes 493 and anything
         * else, such as 200, becomes 494; e.g. 302 throws with 493.
         */
        public static StopRequestException throwForHttpResponse(int httpStatusCode, String httpReasonLine) throws StopRequestException {
            final String message = "Unhandled HTTP response: " + httpStatusCode + " " + httpReasonLine;
            if (httpStatusCode >= 400 && httpStatusCode < 600) {
                throw new StopRequestException(httpStatusCode, message);
            } else if (httpStatusCode >= 300 && httpStatusCode < 400) {
                throw new StopRequestException(493, message);
            } else {
                throw new StopRequestException(
                        494, message);
            }
        }

        public StopRequestException(int statusCode, Throwable t) {
            // The message comes from t, and the cause is attached afterwards with initCause since
            // the delegated constructor sets none.
            this(statusCode, t.getMessage());
            initCause(t);
        }

        public StopRequestException(int statusCode, String message, Throwable t) {
            this(statusCode, message);
            initCause(t);
        }

        public static int getNetworkErrorCode(DownloadInfo aInfo) {
            int errorCode;
            DownloadInfo.NetworkState networkState = aInfo.checkCanUseNetwork();
            if (networkState == DownloadInfo.NetworkState.OK) {
                // With usable network, fewer than 30 failures gives 194 and 30 or more gives 495;
                // MOBILE gives 196 and any other state 195.
                if (aInfo.getNumFailed() < 30) {
                    errorCode = 194;
                } else {
                    errorCode = 495;
                }
            } else if (networkState == DownloadInfo.NetworkState.MOBILE) {
                errorCode = 196;
            } else {
                errorCode = 195;
            }
            return errorCode;
        }

        public static int normalizeStatus(int status) {
            // Statuses already accepted as errors pass through unchanged; others follow the same
            // 3xx-to-493, else-494 rule as HTTP responses.
            if (Downloads.Impl.isStatusError(status)) {
                return status;
            } else if (status >= 300 && status < 400) {
                return 493;
            } else {
                return 494;
            }
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
