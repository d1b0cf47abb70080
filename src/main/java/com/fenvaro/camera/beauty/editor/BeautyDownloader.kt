package com.fenvaro.camera.beauty.editor

/**
 * The beauty editor's downloader, as app.events2.MultiListener's kind 17 takes it: MultiListener
 * names only the type, and nothing in the tree makes one or calls a member of it.
 */
class BeautyDownloader
