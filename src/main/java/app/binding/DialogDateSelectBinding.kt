package app.binding

/** The names DateSelectDialog gives the bindings of dialog_date_select and its landscape layout. */
typealias DialogDateSelectBinding = DateSelectBaseBinding

typealias DialogDateSelectHorizontalBinding = DateRadiosBaseBinding
