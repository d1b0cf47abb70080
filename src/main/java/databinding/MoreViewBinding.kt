package databinding

/** The "more" popup's binding, under the name StoreTask builds it by. */
typealias MoreViewBinding = MoreMenuBinding
