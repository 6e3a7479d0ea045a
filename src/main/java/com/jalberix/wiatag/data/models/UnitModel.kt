/*
 * The constructor's names differ from the properties: unitName, unitId and unitPw are stored as
 * name, uid and psw.
 */
package com.jalberix.wiatag.data.models

/** A unit of the account: its name, unique id, phone (descr) and password. */
class UnitModel(
    unitName: String = "",
    unitId: String = "",
    val descr: String = "",
    unitPw: String = ""
) {
    val name: String = unitName
    val uid: String = unitId
    val psw: String = unitPw
}
