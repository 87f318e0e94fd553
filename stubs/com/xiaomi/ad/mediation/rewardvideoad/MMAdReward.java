/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): the reward that a
 * rewarded video grants when it is watched to the end.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
