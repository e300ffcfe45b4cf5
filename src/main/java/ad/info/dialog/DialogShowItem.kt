/*
 * Holds one dialog row: a label and its text, both nullable.
 */
package ad.info.dialog

data class DialogShowItem(val title:String?,val content:String?)
