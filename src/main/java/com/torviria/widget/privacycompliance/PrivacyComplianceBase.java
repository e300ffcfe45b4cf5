/*
 * Empty abstract class that declares no fields, methods or constructors of its own.
 */
package com.torviria.widget.privacycompliance;

public abstract class PrivacyComplianceBase {
}
