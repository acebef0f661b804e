package com.zalbetro.app.leveling.service.entity;

/**
 * Online payment of a taken order; the same fields as RechargeBean, handed to the payers.
 */
public class PayRechargeBean extends RechargeBean {
}
