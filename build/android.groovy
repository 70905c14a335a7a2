// Android steps of the Maven build, run by gmavenplus in phase initialize (dependencies are
// resolved by then):
// 1. each AAR's classes.jar goes on the compile and test class paths in place of the .aar;
// 2. Debian's aapt compiles src/main/res with the AARs' res/ folders into resources.ap_ (read by
//    Robolectric) and writes the libraries' R classes; the app's ids must equal the checked-in R.java;
// 3. the files named in the property galvidex.leftOut are kept out of the Kotlin compile.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def resRoot = new File(target, 'aar-res')
def gen = new File(target, 'generated-sources/aapt')

def unzip = { File zip, File into ->
    into.deleteDir()
    into.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(into, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}

// 1. AAR classes
def libraries = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) unzip(a.file, dir)
    if (!jar.exists()) { dir.mkdirs(); new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close() }
    a.file = jar
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    handler.extension = 'jar'
    a.artifactHandler = handler
    libraries << dir
}

// 2. Resources
def resDirs = []
def packages = []
libraries.each { dir ->
    def res = new File(dir, 'res')
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
    if (!res.isDirectory() || !res.list()) return
    def copy = new File(resRoot, dir.name)
    copy.deleteDir()
    res.eachFileRecurse { f ->
        if (f.directory) return
        def out = new File(copy, res.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        if (f.name.endsWith('.xml')) {
            // Debian's aapt rejects <id name=".."/> and the API 31 attribute android:lStar.
            out.text = f.getText('UTF-8')
                .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                .replaceAll(/\s+android:lStar="[^"]*"/, '')
        } else {
            out.bytes = f.bytes
        }
    }
    resDirs << copy
}
gen.deleteDir()
gen.mkdirs()
// framework-res.apk is API 29: aapt gets the manifest without the attributes of later APIs.
def manifest = new File(target, 'aapt/AndroidManifest.xml')
manifest.parentFile.mkdirs()
manifest.text = new File(base, 'src/main/AndroidManifest.xml').getText('UTF-8')
    .replaceAll(/\s+android:(dataExtractionRules|foregroundServiceType)="[^"]*"/, '')
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
               '-S', new File(base, 'src/main/res').path]
resDirs.each { command += ['-S', it.path] }
if (packages) command += ['--extra-packages', packages.unique().join(':')]
command += ['-I', project.properties['framework.res'], '-J', gen.path,
            '-F', new File(target, 'resources.ap_').path]
def process = command.execute()
def output = new StringBuffer()
process.consumeProcessOutput(output, output)
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$output")

// The checked-in R.java stays; aapt's ids must be the same.
def fields = { File f ->
    def ids = [:]
    def type = null
    f.eachLine { line ->
        def cls = line =~ /class (\w+)/
        if (cls.find()) type = cls.group(1)
        def field = line =~ /int (\w+)\s*=\s*(0x[0-9a-fA-F]+)/
        if (field.find()) ids["$type.${field.group(1)}"] = field.group(2).toLowerCase()
    }
    ids
}
def appR = new File(gen, 'ru/galvidex/app/R.java')
def generated = fields(appR)
fields(new File(base, 'src/main/java/ru/galvidex/app/R.java')).each { name, id ->
    if (generated[name] != id) throw new IllegalStateException("aapt gave $name ${generated[name]}, R.java has $id")
}
appR.delete()
project.addCompileSourceRoot(gen.path)

// 3. Left-out files
def leftOut = (project.properties['galvidex.leftOut'] ?: '').readLines()*.trim().findAll { it }
if (leftOut) {
    def sources = new File(base, 'src/main/java')
    leftOut.each { if (!new File(sources, it).exists()) throw new IllegalStateException("left out, but missing: $it") }
    project.compileSourceRoots.remove(sources.path)
    sources.eachFileRecurse { f ->
        def path = sources.toPath().relativize(f.toPath()).toString()
        if (f.file && (path.endsWith('.kt') || path.endsWith('.java')) && !(path in leftOut)) project.addCompileSourceRoot(f.path)
    }
    log.warn("Left out of the build (they do not compile, or would be second copies): ${leftOut.size()} files")
}
