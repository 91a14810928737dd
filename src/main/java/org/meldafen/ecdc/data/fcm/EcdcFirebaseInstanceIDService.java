package org.meldafen.ecdc.data.fcm;

import instanceid.InstanceIdServiceBase;

/**
 * Adds no behaviour of its own; everything comes from InstanceIdServiceBase.
 */
public class EcdcFirebaseInstanceIDService extends InstanceIdServiceBase {
}
