// Stand-in for the FaceUnity SDK: the processor enum under its other package name.
package processors

typealias ProcessorType = processor.ProcessorType
