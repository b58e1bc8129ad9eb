/*
 * Flattens grouped multi-search results into a single list: each pair's second element is appended
 * in input order, and the Int key is dropped.
 */
package tw.net.galtedor.v10.radio.domain.usecase

import android.content.Context

import kotlin.Pair

import tw.net.galtedor.v10.search.domain.usecase.common.MultiSearchUseCase

class RadioSearchUseCase(cnt: Context) : MultiSearchUseCase<Any>(cnt) {
    override fun transform(input: ArrayList<Pair<Int, ArrayList<Any>>>): List<Any> {
        val list = arrayListOf<Any>()
        for (element in input) {
            list.addAll(element.second)
        }
        return list
    }
}
