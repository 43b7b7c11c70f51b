package com.allevan.android.goevent.goframework.manager

import android.content.Context

/**
 * The event's partners, from the config ("partners": comma-separated names), loaded at the app's start.
 */
class PartnerManager private constructor() {

    private var partners: List<String> = emptyList()

    fun load(context: Context) {
        partners = GOConfigManager.from(context).getString("partners")?.split(",")?.map { it.trim() } ?: emptyList()
    }

    fun isDeezerPartner() = "deezer" in partners

    companion object {
        val instance = PartnerManager()
    }
}
