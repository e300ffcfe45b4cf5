package app.preview2

/**
 * Told by PreviewTabManager each time the current preview tab is set.
 */
interface PreviewTabListener {
    fun onPreviewTabUpdate(previewTab: PreviewTabBase?)
}
