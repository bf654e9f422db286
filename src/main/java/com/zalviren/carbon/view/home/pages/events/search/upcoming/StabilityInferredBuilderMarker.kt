package com.zalviren.carbon.view.home.pages.events.search.upcoming

/**
 * Marks a fragment Builder whose stability the Compose compiler inferred. It carries no behaviour
 * and is kept only in the class file.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class StabilityInferredBuilderMarker
