package sharedstate

abstract class SharedStringHolder {

    companion object CC {
        /**
         * Process-wide mutable value shared by every user of the holder.
         */
        var value = ""
    }
}
