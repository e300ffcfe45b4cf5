/*
 * Empty marker interface with no methods for implementers to provide.
 */
package com.torviria.widget.privacycompliance;

public interface PrivacyComplianceMarker {
}
