package app.faceunity.control

/** Descriptions of the FaceUnity SDK's error codes, by code. */
class ErrorMessageMap : HashMap<Int, String>()
