/*
 * Mirrors the JSON data.items[].name/link. Fields missing from a response stay null.
 */
package com.cylerel.sipondv3.model

class ItemData {
    var data: Data? = null

    class Data {
        var items: ArrayList<Items>? = null
    }

    class Items {
        var name: String? = null
        var link: String? = null
    }
}
