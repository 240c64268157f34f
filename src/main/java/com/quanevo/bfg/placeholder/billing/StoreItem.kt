/*
 * Mutable product record; BillingService rewrites its price and currency before YooKassa
 * purchases.
 */
package com.quanevo.bfg.placeholder.billing

class StoreItem(
    var sku: String,
    var productName: String = "",
    var productDescription: String = "",
    var price: String = "",
    var currency: String = ""
)
