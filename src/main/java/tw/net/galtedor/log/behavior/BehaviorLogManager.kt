/*
 * Stores, reads and deletes behavior log rows through the app database's behavior log DAO, and
 * turns a batch of rows into one JSON object holding a "logs" array. A single instance per process
 * is built lazily from the application context. Every method except the JSON conversion passes
 * straight to the DAO, and the conversion does no database work. The query, conversion and delete
 * methods all work on List<BehaviorLog>, so a list returned by a query can be converted and then
 * deleted unchanged.
 */
package tw.net.galtedor.log.behavior

import android.content.Context

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.dao.BehaviorLogDao
import tw.net.galtedor.persistence.entity.BehaviorLog

class BehaviorLogManager private constructor(context: Context) {
	
	companion object {
		private val TAG = BehaviorLogManager::class.java.simpleName
		
		/**
		 * Volatile so that a thread reading outside the lock in getInstance sees a fully built
		 * instance.
		 */
		@Volatile
		private var instance: BehaviorLogManager? = null
		
		@JvmStatic
		fun getInstance(context: Context): BehaviorLogManager {
			// Double-checked locking: the unlocked read handles the usual case, and the second
			// check inside the lock stops two threads that both saw null from each building a
			// manager.
			val newInstance = instance ?: synchronized(this) {
				// The application context is kept so the singleton does not hold on to an
				// activity; any context passed in a later call is ignored.
				val newInstance = instance ?: BehaviorLogManager(context.applicationContext).also {
					instance = it
				}
				newInstance
			}
			return newInstance
		}
	}
	
	private val behaviorLogDao: BehaviorLogDao = AppDatabase.getInstance(context).behaviorLogDao
	
	@Throws(JSONException::class)
	fun convertToJsonObject(behaviorLogs: List<BehaviorLog>?): JSONObject? {
		var result: JSONObject? = null
		
		// Null or empty input returns null, not an object with an empty array.
		if (behaviorLogs != null && behaviorLogs.isNotEmpty()) {
			L.d(TAG, "list size = " + behaviorLogs.size)
			val array = JSONArray()
			var item: JSONObject
			for (i in behaviorLogs.indices) {
				// Destructuring is positional over the entity's component functions, so these
				// names bind by declaration order; reordering the entity's properties could put
				// values under the wrong keys.
				val (cmd, username, code, gid, eventdate, osversion, devicemodel, appversion, userid, accountstatus, source, contentid, field1, field2) = behaviorLogs[i]
				
				item = JSONObject()
				try {
					item.put("cmd", cmd)
					item.put("username", username)
					item.put("code", code)
					item.put("gid", gid)
					item.put("eventdate", eventdate)
					item.put("osversion", osversion)
					item.put("devicemodel", devicemodel)
					item.put("appversion", appversion)
					item.put("userid", userid)
					item.put("accountstatus", accountstatus)
					item.put("source", source)
					item.put("contentid", contentid)
					item.put("field1", field1)
					item.put("field2", field2)
					array.put(item)
				} catch (e: JSONException) {
					L.e(e.message)
				}
			}
			result = JSONObject()
			result.put("logs", array)
		}
		
		return result
	}
	
	fun delete(list: List<BehaviorLog>) {
		behaviorLogDao.delete(list)
	}
	
	fun insert(log: BehaviorLog) {
		behaviorLogDao.insert(log)
	}
	
	/**
	 * Null reads every row, and a positive number caps the rows read: 50 calls
	 * queryByLimitNum(50). Zero or a negative number such as -1 returns an empty list without
	 * touching the database.
	 */
	fun query(queryDBMaxLimitNum: Int?): List<BehaviorLog> {
		val currentLogList: List<BehaviorLog>
		currentLogList = if (queryDBMaxLimitNum == null) {
			behaviorLogDao.queryAll()
		} else if (queryDBMaxLimitNum > 0) {
			behaviorLogDao.queryByLimitNum(queryDBMaxLimitNum)
		} else {
			emptyList<BehaviorLog>()
		}
		return currentLogList
	}
}
