package com.allevan.android.goevent.modules.store

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A part of the state that is synced with the server: Gson writes it through [serializeTo].
 */
abstract class SyncableStateType : JsonSerializer<SyncableStateType> {

    abstract fun serializeTo(jsonObject: JsonObject, context: JsonSerializationContext): JsonObject

    override fun serialize(src: SyncableStateType, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src.serializeTo(JsonObject(), context)
}
