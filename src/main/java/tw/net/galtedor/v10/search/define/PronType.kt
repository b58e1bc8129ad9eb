/*
 * Tags a pronunciation index entry as belonging to all, Chinese or English groups.
 */
package tw.net.galtedor.v10.search.define

enum class PronType{
    ALL,
    CHINESE,
    ENGLISH
}
